/*
 * Builds one form page from a PNG byte array. newInstance splits the PNG's text chunks into the
 * page JSON, taken from the type 0 chunk, and per-field pictures keyed by chunk name. onCreateView
 * scales the fixed form size to the screen and hands each field, with its picture, to a new
 * FormPage. That FormPage is the handler that getValueHandler, reset and release work on, so reset
 * only works after onCreateView has run. release also drops the parsed fields, so onCreateView
 * must not run again after it.
 */
package za.co.lanlenia.bforms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.lanlenia.form.PngChunkReader;
import za.co.lanlenia.form.PngTextChunk;

/**
 * One page of the form: the page JSON and the field pictures of its PNG chunks, laid out on the
 * screen when the view is made.
 */
public class FormPageFragment extends Fragment {

	private String pageId;
	private String nextPage;
	private String previousPage;
	private JSONArray fields;
	private HashMap<String, byte[]> pictures = new HashMap<String, byte[]>();
	/**
	 * The form's design size in its own units, the same for every page; onCreateView scales it to
	 * the screen.
	 */
	private int formWidth;
	private int formHeight;
	private FormPage valueHandler;

	public static FormPageFragment newInstance(byte[] page, int formWidth, int formHeight, boolean first)
			throws IOException, JSONException {
		FormPageFragment f = new FormPageFragment();
		f.formWidth = formWidth;
		f.formHeight = formHeight;

		// A type 0 chunk carries the page JSON, and if there are several, the last one wins. Every
		// other chunk is stored as a picture under its name, which onCreateView later matches to a
		// field name.
		List chunks = PngChunkReader.readChunks(new ByteArrayInputStream(page));
		for (int a = 0; a < chunks.size(); a++) {
			PngTextChunk chunk = (PngTextChunk) chunks.get(a);
			if (chunk.getType() == 0) {
				JSONObject main = new JSONObject(chunk.getText());
				f.pageId = main.getString("pageId");
				// optString with a null fallback leaves these links null when the JSON has no such
				// key, so getNextPage and getPreviousPage can return null.
				f.nextPage = main.optString("nextPage", null);
				f.previousPage = main.optString("previousPage", null);
				// getJSONArray throws JSONException when "fields" is missing, and newInstance
				// passes that exception on to its caller.
				f.fields = main.getJSONArray("fields");
			} else {
				f.pictures.put(chunk.getName(), chunk.getBytes());
			}
		}
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout layout = new RelativeLayout(getActivity());
		layout.setBackground(ThemeManager.getInstance().getBackground(getActivity()));

		// the whole form fits the screen, centred
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The smaller ratio keeps the whole form on screen. Example: a 1080x1920 screen and a
		// 540x800 form give scale min(2.0, 2.4) = 2.0, xOffset (1080 - 1080) / 2 = 0 and yOffset
		// (1920 - 1600) / 2 = 160.
		float scale = Math.min((float) metrics.widthPixels / formWidth, (float) metrics.heightPixels / formHeight);
		float xOffset = (metrics.widthPixels - formWidth * scale) / 2;
		float yOffset = (metrics.heightPixels - formHeight * scale) / 2;

		// A new FormPage is made each time the view is created, replacing any earlier handler.
		valueHandler = new FormPage(layout, getActivity(), pageId);
		try {
			// A JSONException ends the loop early: the fields already added stay on the page and
			// the rest are skipped.
			for (int n = 0; n < fields.length(); n++) {
				FormField field = new FormField(fields.getJSONObject(n), scale, xOffset, yOffset,
						(ElementListener) getActivity());
				// The picture is null when no chunk has the field's name.
				valueHandler.createEntry(field, pictures.get(field.getFieldName()));
			}
		} catch (JSONException ex) {}

		return layout;
	}

	public String getPageId() {
		return pageId;
	}

	public String getNextPage() {
		return nextPage;
	}

	public String getPreviousPage() {
		return previousPage;
	}

	public FormPage getValueHandler() {
		return valueHandler;
	}

	/**
	 * Clears every entry through the handler made in onCreateView.
	 */
	public void reset() {
		valueHandler.clearAll();
	}

	/**
	 * Drops the handler, the field JSON and the picture bytes.
	 */
	public void release() {
		valueHandler = null;
		fields = null;
		pictures.clear();
	}
}
