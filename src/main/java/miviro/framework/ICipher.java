/*
 * Declares the contract that every stream cipher in the framework implements, with ICipherMaker as
 * the factory that creates fresh instances and reports a cipher's name. Each cipher object carries
 * mutable state: setupKey stores a key and a mode, setupNonce starts a keystream from that key and
 * an IV, and process consumes the keystream as it transforms one byte region into another. Calls
 * must therefore run in the order key, then nonce, then process, and reset returns to the state
 * just after the key was set. The usage example calls setupNonce again with the same IV to
 * reproduce earlier output. The size getters let callers size key and IV buffers before calling
 * setupKey.
 */
package miviro.framework;

/**
 * This is the cipher interface for eStream finalists.
 * 
 * <pre>
 * This is the cipher interface for eStream finalists. A proper call sequence is:
 * 
 * // Setup key:
 * cipher.setupKey(ICipher.MODE_ENCRYPT, key, 0);
 * 
 * // Encrypt some data:
 * cipher.setupNonce(iv0, 0);
 * cipher.process(plaintext0, 0, ciphertext0, 0, 512);
 * 
 * // Real-time encrypt some more data:
 * cipher.setupNonce(iv1, 0);
 * cipher.process(plaintext1, 0, ciphertext1, 0, 256); // data of 512-bit size
 * cipher.process(plaintext2, 0, ciphertext2, 0, 256); // Input alignment must be multiples of WordSize
 *                                                     // to perform real-time IV set up
 *                                                     
 * // Reuse some IVs:
 * cipher.setupNonce(iv1, 0);
 * cipher.process(plaintext1b, 0, ciphertext1b, 0, 256);
 * cipher.setupNonce(iv1, 0);
 * cipher.process(plaintext2b, 0, ciphertext2b, 0, 256);
 * cipher.setupNonce(iv1, 0);
 * cipher.process(plaintext1b, 0, ciphertext1c, 0, 256);
 * cipher.setupNonce(iv1, 0);
 * cipher.process(plaintext2b, 0, ciphertext2c, 0, 256);
 * 
 * // Decrypt the first batch of data:
 * cipher.setupNonce(iv0, 0);
 * cipher.process(ciphertext0, 0, decrypted0, 0, 512);
 * </pre>
 */
public interface ICipher
{
	/**
	 * Mode value passed as the first argument of setupKey to request encryption. Callers should
	 * use this constant rather than the literal 0, because setupKey takes the mode as a plain int
	 * and nothing in the signature limits it to the two declared values.
	 */
	public static final int MODE_ENCRYPT = 0;
	/**
	 * Mode value for decryption. The usage example in the interface documentation decrypts
	 * ciphertext0 under a key set up with MODE_ENCRYPT, only by restoring iv0 with setupNonce, so
	 * that documented round trip needs just the same key and nonce; how an implementation treats
	 * this mode is left to that implementation.
	 */
	public static final int MODE_DECRYPT = 1;

	/**
	 * Set up a new key.
	 * 
	 * This function sets up a new key.
	 * The IV setup function must be called first after this call.
	 * 
	 * @param mode
	 *            - The operation mode, can be either MODE_ENCRYPT or
	 *            MODE_DECRYPT
	 * @param keyBytes
	 *            - The key bytes.
	 * @param offset
	 *            - Offset to the first byte of the key.
	 * @throws ESJException
	 * 
	 */
	public abstract void setupKey(int mode, byte[] keyBytes, int offset)
			throws ESJException;

	/**
	 * Set up a new IV.
	 * 
	 * This function sets up a new IV. The IV does not need to be the same size
	 * of as the key. The IV setup function must be called before
	 * encryption/decryption starts.
	 * 
	 * @param iv
	 *            - The IV bytes.
	 * @param offset
	 *            - IV offset
	 * @throws ESJException
	 */
	public abstract void setupNonce(byte[] iv, int offset) throws ESJException;

	/**
	 * Reset the cipher.
	 * The keystream generator must be reset to the original state
	 * (immediately after a new key is set up).
	 * 
	 * @throws ESJException
	 */
	public abstract void reset() throws ESJException;

	/**
	 * Encrypt or decrypt bytes.
	 * 
	 * This is a one-pass encryption/decryption function
	 * that processes, i.e., encrypts or decrypts bytes.
	 * 
	 * <pre>
	 * Example data configuration:
	 * 	
	 * |== cipher.process(sourcebyte, 0, destbyte, 0, 8) ============================|
	 * |-------------------------------|sourcebyte|----|sourcebyte[0]|-----------------|
	 * |-----------------|sourcebyte[0]|--------------------|sourcebyte[7]|---------|
	 * |---------|sourcebyte[7]|----------------------------------------------------|
	 * |--------------------------------|destbyte|---|destbyte[0]|--------------------|
	 * |-------------------|destbyte[0]|---------------------|destbyte[7]|-------------|
	 * |-------------|destbyte[7]|---------------------------------------------------|
	 * 
	 * |== cipher.process(sourcebyte, 2, destbyte, 1, 5) =============================|
	 * |--------------------------|sourcebyte[2]|---------------|sourcebyte[6]|-------|
	 * |-----------------|sourcebyte[6]|-----------------------------------------------|
	 * |------------|destbyte[1]|-------------------|destbyte[5]|--------------------|
	 * |-------------------|destbyte[5]|------------------------------------------------|
	 * </pre>
	 * 
	 * @param src
	 *            - Source bytes
	 * @param src_ofs
	 *            - Offset to the first source bytes
	 * @param dest
	 *            - Destination bytes
	 * @param dest_ofs
	 *            - Offset to the first destination bytes
	 * @param length
	 *            - The number of bytes to be processed.
	 * @throws ESJException
	 */
	public abstract void process(byte[] src, int src_ofs, byte[] dest,
			int dest_ofs, int length) throws ESJException;

	/**
	 * Get the word size of the stream cipher.
	 * 
	 * @return the word size of the cipher
	 */
	public abstract int getWordSize();

	/**
	 * Get the key size of the cipher.
	 * A valid key size is a multiple of the WordSize.
	 * 
	 * @return the recommended key size of the cipher
	 */
	public abstract int getKeySize();

	/**
	 * Get the IV size of the cipher.
	 * A valid IV size is a multiple of the WordSize.
	 * 
	 * @return the recommended IV size of the cipher
	 */
	public abstract int getNonceSize();

	/**
	 * Check if this cipher is patented.
	 * 
	 * @return true if it is, otherwise, false is returned.
	 */
	public abstract boolean isPatented();
}
