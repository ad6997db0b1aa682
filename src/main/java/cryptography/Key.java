/*
 * Gives the app's two image folders, each created with mkdirs on every call: a private
 * encrypted_images folder under the app's files directory, and the shared public pictures folder.
 */
package cryptography;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Key
{
    /** The app-private folder that holds the encrypted images (name.eimg). */
    public static File getMyEncryptedImagesInternalDir(Context context)
    {
        File dir = new File(context.getFilesDir(), "encrypted_images");
        dir.mkdirs();
        return dir;
    }

    /** The public pictures folder to which decrypted images are saved and shared from. */
    public static File getMyDecryptedImagesDirectory()
    {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }
}
