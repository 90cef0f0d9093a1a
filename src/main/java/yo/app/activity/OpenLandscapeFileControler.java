/*
 * Lets the user pick an image through ACTION_GET_CONTENT, copies its bytes into a file named by
 * the current time under the "landscapes" folder of the app's files, and reports that file as a
 * landscape id through OnSelect. start() sends the request with galleryRequestCode, and the
 * activity hands the result to onPictureSelected().
 */
package yo.app.activity;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import rs.lib.D;

import yo.host.model.HostModel;

/**
 * Picks a picture with the system chooser and keeps a copy under the app's files as a
 * "picture." landscape.
 */
public class OpenLandscapeFileControler {
	public interface OnSelect {
		void run(String landscapeId);
	}

	private static final String FOLDER = "landscapes";
	/**
	 * Must be set before start(); the activity matches the result to this code.
	 */
	public int galleryRequestCode;
	private AppActivity myActivity;
	private OnSelect myOnSelect;

	public OpenLandscapeFileControler(AppActivity activity) {
		myActivity = activity;
	}

	public void setOnSelectHandler(OnSelect handler) {
		myOnSelect = handler;
	}

	public void start() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
		myActivity.onBeforeNativeUiOpen();
		myActivity.startActivityForResult(intent, galleryRequestCode);
	}

	public void onPictureSelected(int resultCode, Intent data) {
		// the activity leaves closing the native ui to this controller
		myActivity.onAfterNativeUiClosed();
		// A cancelled pick, or one without a content uri, leaves nothing to copy.
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
		// The path is relative to the files dir, e.g. "landscapes/12345"; the id is PICTURE_PREFIX
		// followed by this path.
		String path = FOLDER + "/" + System.currentTimeMillis();
		File file = new File(myActivity.getFilesDir(), path);
		file.getParentFile().mkdirs();
		try {
			InputStream in = myActivity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 or 0.
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			}
			finally {
				in.close();
				out.close();
			}
		}
		catch (Exception e) {
			D.severe(e);
			// After a failed copy the partial file is removed and no id is reported.
			file.delete();
			return;
		}
		if (myOnSelect != null) myOnSelect.run(HostModel.PICTURE_PREFIX + path);
	}

	public void dispose() {
		myOnSelect = null;
	}
}
