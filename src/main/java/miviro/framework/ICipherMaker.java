package miviro.framework;

/**
 * The cipher factory interface.
 */
public interface ICipherMaker {
	/**
	 * Create an instance of the cipher.
	 * 
	 * @return a new instance of the cipher
	 * @throws ESJException
	 */
	ICipher create() throws ESJException;

	/**
	 * Get the name of the cipher.
	 * 
	 * @return the name of the cipher
	 */
	String getName();
}
