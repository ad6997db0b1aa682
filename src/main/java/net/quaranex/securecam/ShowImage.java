/*
 * Shows a protected photo on screen: the activity takes a plain image path from its intent,
 * derives the name of the matching .eimg file in the app's internal encrypted-images folder,
 * decrypts it with the stored password and displays it. onCreate keeps the decrypted bytes and the
 * derived paths in fields, and the Save, Delete and Share click handlers read those fields later.
 * Save and Share write the decrypted bytes to the decrypted-images directory, and Share then
 * passes that file to another app. Delete removes both the plain original and the encrypted copy.
 */
package net.quaranex.securecam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cryptography.Key;
import cryptography.TripleDESTest;

import helpers.Files;
import helpers.Shared;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowImage extends ActionBarActivity
{
    /**
     * The views, the derived paths and the decrypted bytes live in fields so that the anonymous
     * click listeners created in onCreate can read them after onCreate returns.
     */
    ImageView imageView;
    String filePath, fileName, encryptedPath;
    ImageButton btnSave, btnDelete, btnShare;

    File encryptedFile, internalEncryptedFile;
    /**
     * Holds the decrypted image after onCreate; it stays null when the encrypted file is missing.
     */
    byte[] fileBytes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        filePath = getIntent().getStringExtra("imagePath");
        // The substring starts at the last slash, so the name keeps that slash: for
        // /sdcard/pics/a.jpg, fileName is /a.jpg, ext is .jpg and enc becomes /sdcard/pics/a.eimg.
        fileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
        // These substrings run before the try block, so a path with no dot makes substring throw,
        // and the error toast at the end never sees it.
        String ext = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        String fil = filePath.substring(0, filePath.lastIndexOf("."));
        String enc = filePath.substring(0, filePath.lastIndexOf("."));
        enc = enc + ".eimg";
        try
        {
            encryptedFile = new File(enc);
            // Only the name of the .eimg file is kept; the encrypted copy is always looked up in
            // the internal folder returned by Key, never next to the original.
            internalEncryptedFile = new File(Key.getMyEncryptedImagesInternalDir(this) + File.separator + encryptedFile.getName());
            encryptedPath = internalEncryptedFile.getAbsolutePath();

            if (internalEncryptedFile.exists())
            {
                File originalFile = new File(fil + ext);
                fileBytes = Files.readFileBytes(internalEncryptedFile.getAbsolutePath());

                // The password is read from shared storage under the key password, so decryption
                // depends on it having been saved there first.
                fileBytes = TripleDESTest.decryptByte(fileBytes, Shared.getString(this, "password"));

                imageView = (ImageView) findViewById(R.id.imgview_decryptedImage);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Lets the platform reclaim the decoded pixel memory under memory pressure on the
                // Android versions that honour this flag.
                options.inPurgeable = true;

                Bitmap bp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options);
                // decodeByteArray returns null when the bytes do not form a decodable image; the
                // view is then left empty and no error is shown.
                if (bp != null)
                {
                    // Scales to a fixed 512 by 512, so the aspect ratio is not kept.
                    bp = Bitmap.createScaledBitmap(bp, 512, 512, true);
                    imageView.setImageBitmap(bp);
                }
            }
            else
            {
                // The buttons below are still wired when the file is missing; each handler checks
                // for the file again before acting.
                Toast.makeText(ShowImage.this, getString(R.string.str_file_not_exists), Toast.LENGTH_LONG).show();
            }

            btnSave = (ImageButton) findViewById(R.id.btn_sh_save);
            btnSave.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The file holds the decrypted bytes from onCreate, not the encrypted ones,
                    // and is named after the original, for example the decrypted-images directory
                    // plus /a.jpg.
                    if (internalEncryptedFile.exists())
                        try
                        {
                            File f = new File(Key.getMyDecryptedImagesDirectory() + File.separator + fileName);
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                            try
                            {
                                bos.write(fileBytes);
                                bos.flush();
                            }
                            finally
                            {
                                // Closing in finally releases the file handle even when write or
                                // flush throws.
                                bos.close();
                            }
                        }
                        catch (IOException e)
                        {
                            Log.e("ShowImage", e.getMessage());
                        }
                }
            });

            btnDelete = (ImageButton) findViewById(R.id.btn_sh_delete);
            btnDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    File originalFile = new File(filePath);
                    File encryptedFile = new File(encryptedPath);
                    // Nothing is deleted unless the internal encrypted copy exists; when it does,
                    // the original and the encrypted copy are removed together. The activity stays
                    // open afterwards.
                    if (encryptedFile.exists())
                    {
                        if (originalFile.exists())
                            Files.secureDelete(originalFile);
                        Files.secureDelete(encryptedFile);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_file_not_exists), Toast.LENGTH_LONG).show();
                    }
                }
            });

            btnShare = (ImageButton) findViewById(R.id.btn_sh_share);
            btnShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (internalEncryptedFile.exists())
                    {
                        // Writes to the same path as Save, so sharing overwrites any earlier saved
                        // copy.
                        File f = new File(Key.getMyDecryptedImagesDirectory() + File.separator + fileName);
                        try
                        {
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                            try
                            {
                                bos.write(fileBytes);
                                bos.flush();
                            }
                            finally
                            {
                                bos.close();
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            // Returning here means the chooser is never launched for a file that
                            // failed to write.
                            return;
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        // The MIME type is fixed at image/jpeg, whatever the original extension
                        // was.
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                        startActivity(Intent.createChooser(share, getString(R.string.str_send_img)));
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any exception in the try, such as a failed read or decryption, shows its message
            // here; every button not wired before the failure is left without a listener.
            Toast.makeText(ShowImage.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // The settings item is consumed without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
