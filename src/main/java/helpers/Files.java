/*
 * Holds two static file helpers: one reads a whole file into one array, and the other overwrites a
 * file with random bytes before deleting it.
 */
package helpers;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;

public class Files
{
    public static byte[] readFileBytes(String path) throws IOException
    {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try
        {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        }
        finally
        {
            file.close();
        }
    }

    /** Overwrites the file's content with random bytes, then deletes it. */
    public static boolean secureDelete(File f)
    {
        try
        {
            // Mode rws makes each write reach the storage device before it returns, so the
            // overwrite lands before the delete.
            RandomAccessFile file = new RandomAccessFile(f, "rws");
            try
            {
                byte[] junk = new byte[(int) file.length()];
                new SecureRandom().nextBytes(junk);
                file.write(junk);
            }
            finally
            {
                file.close();
            }
        }
        catch (IOException e)
        {
            Log.e("Files", e.getMessage());
        }
        // The result reflects only the delete, not whether the overwrite worked.
        return f.delete();
    }
}
