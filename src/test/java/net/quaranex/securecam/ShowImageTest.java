/*
 * Robolectric tests of the ShowImage activity. Before each test, the password "secret" goes into
 * preferences, and a small JPEG is written as photo.eimg in the private encrypted folder,
 * encrypted in the format TripleDESTest decrypts. Each test then launches the activity with the
 * path of a photo.jpg in the cache folder. It checks what the activity shows, which toasts appear,
 * which files exist afterwards and which intents it starts. The picture's base name is what links
 * it to the encrypted copy and to the saved decrypted file.
 */
package net.quaranex.securecam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;

import cryptography.Key;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowImageTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The picture file is not created here; only its path is passed to the activity, and only the
     * delete test writes it.
     */
    private final File picture = new File(app.getCacheDir(), "photo.jpg");
    /**
     * Where save and share are expected to write the decrypted bytes: the public pictures folder,
     * under the picture's own name.
     */
    private final File saved = new File(Key.getMyDecryptedImagesDirectory(), "photo.jpg");
    private File encrypted;
    private byte[] image;

    /** Stores the password and a small real JPEG, encrypted by the format TripleDESTest reads. */
    @Before
    public void storeEncryptedImage() throws Exception
    {
        setPassword("secret");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A black 6x4 image encoded as JPEG, so the decrypted bytes can be decoded into a real
        // bitmap.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        image = jpeg.toByteArray();
        // Repeats the key derivation, cipher and zero IV of TripleDESTest.decryptByte; if either
        // side changes, the tests that expect an image fail on decryption.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("secret".getBytes(StandardCharsets.UTF_8)), 24);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
        encrypted = new File(Key.getMyEncryptedImagesInternalDir(app), "photo.eimg");
        Files.write(encrypted.toPath(), cipher.doFinal(image));
    }

    private void setPassword(String password)
    {
        // commit writes synchronously, so the activity launched afterwards reads the new password.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("password", password).commit();
    }

    private ShowImage launch()
    {
        Intent intent = new Intent(app, ShowImage.class).putExtra("imagePath", picture.getPath());
        // setup runs create, start, post-create, resume and visible, so any decryption done during
        // start-up has finished before the activity is returned.
        return Robolectric.buildActivity(ShowImage.class, intent).setup().get();
    }

    private static Bitmap shownBitmap(ShowImage activity)
    {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgview_decryptedImage)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void viewShowsTheDecryptedImageAt512() throws Exception
    {
        Bitmap shown = shownBitmap(launch());
        assertEquals(512, shown.getWidth());
        assertEquals(512, shown.getHeight());
        // The shown bitmap was scaled from another bitmap, which was decoded from bytes; comparing
        // those bytes with the original JPEG proves the decrypted plaintext reached the view
        // unchanged.
        assertArrayEquals(image, shadowOf(shadowOf(shown).getCreatedFromBitmap()).getCreatedFromBytes());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void missingEncryptedFileShowsToast()
    {
        encrypted.delete();
        ShowImage activity = launch();
        assertEquals(app.getString(R.string.str_file_not_exists), ShadowToast.getTextOfLatestToast());
        assertNull(shownBitmap(activity));
    }

    @Test
    public void wrongPasswordShowsTheErrorWithoutCrashing()
    {
        setPassword("wrong");
        ShowImage activity = launch();
        // Only the count is checked, not the toast text, so any single error message passes.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shownBitmap(activity));
    }

    @Test
    public void saveWritesTheDecryptedImage() throws Exception
    {
        launch().findViewById(R.id.btn_sh_save).performClick();
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void deleteRemovesThePictureAndItsEncryptedCopy() throws Exception
    {
        Files.write(picture.toPath(), image);
        launch().findViewById(R.id.btn_sh_delete).performClick();
        assertFalse(picture.exists());
        assertFalse(encrypted.exists());
    }

    @Test
    public void deleteWithThePictureMissingStillRemovesTheEncryptedCopy()
    {
        // photo.jpg was never written in this test, so this covers deleting a picture that does
        // not exist; no toast may appear.
        launch().findViewById(R.id.btn_sh_delete).performClick();
        assertFalse(encrypted.exists());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareSavesTheImageAndOffersItToSend() throws Exception
    {
        ShowImage activity = launch();
        activity.findViewById(R.id.btn_sh_share).performClick();
        // The activity must start a chooser that wraps a send intent, rather than the send intent
        // directly.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.str_send_img), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void optionsMenuInflatesAndHandlesSettings()
    {
        ShowImage activity = launch();
        // The popup only supplies an empty Menu to inflate into; it is never shown.
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.btn_sh_save));
        assertTrue(activity.onCreateOptionsMenu(popup.getMenu()));
        MenuItem settings = popup.getMenu().findItem(R.id.action_settings);
        assertEquals(app.getString(R.string.action_settings), settings.getTitle());
        assertTrue(activity.onOptionsItemSelected(settings));
    }
}
