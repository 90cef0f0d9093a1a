/*
 * Takes the renderer's last drawn frame, writes it as a PNG into a new MediaStore image entry, and
 * opens a chooser with an ACTION_SEND intent carrying that uri. When there is no frame yet, or the
 * insert or the write fails, a short toast shows instead of the chooser.
 */
package yo.app.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.OutputStream;

import rs.lib.D;
import rs.lib.locale.RsLocale;

/**
 * Saves what the app shows as a PNG picture and offers it to other apps. AppActivity.share() asks
 * for the storage permission first.
 */
public class ShareController {
	private AppActivity myActivity;

	public ShareController(AppActivity activity) {
		myActivity = activity;
	}

	public void share() {
		Bitmap frame = myActivity.getApp().getView().getRenderer().getLastFrame();
		Uri uri = frame == null ? null : save(frame);
		if (uri == null) {
			Toast.makeText(myActivity, RsLocale.get("Cannot save the picture."), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
			.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		myActivity.startActivity(Intent.createChooser(intent, RsLocale.get("Share")));
	}

	private Uri save(Bitmap frame) {
		ContentValues v = new ContentValues();
		// The millisecond time keeps names apart, e.g. "landscape-12345.png".
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "landscape-" + System.currentTimeMillis() + ".png");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		ContentResolver cr = myActivity.getContentResolver();
		Uri uri = null;
		try {
			uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			OutputStream out = cr.openOutputStream(uri);
			try {
				// A false return from compress becomes an exception, so the catch removes the
				// entry.
				if (!frame.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new RuntimeException("PNG not written");
			}
			finally {
				out.close();
			}
			return uri;
		}
		catch (Exception e) {
			D.severe(e);
			// Removes the half-made entry, so no empty picture is left in the media store.
			if (uri != null) cr.delete(uri, null, null);
			return null;
		}
	}

	public void dispose() {
		myActivity = null;
	}
}
