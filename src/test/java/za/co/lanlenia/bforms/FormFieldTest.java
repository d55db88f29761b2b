/*
 * Checks how FormField turns a JSON field description into scaled screen coordinates, and which
 * keys it requires.
 */
package za.co.lanlenia.bforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class FormFieldTest {

	/**
	 * org.json accepts the single-quoted strings used here.
	 */
	private static final String FIELD = "{'bFieldId':4,'bFieldName':'dial','bFieldEntrySpec':518,'bFieldTarget':3,"
			+ "'bFieldOrigin':{'x':100,'y':10},'bFieldDimensions':{'width':200,'height':50},"
			+ "'onPress':{'jbinStoreTransfer':['INIT_MSISDN_RSP']}}";

	@Test
	public void fieldIsPlacedOnScreenAndNeedsItsRequiredKeys() throws Exception {
		// With scale 1.5 and offsets 20 and 5, x becomes 100 * 1.5 + 20 = 170, y becomes 10 * 1.5
		// + 5 = 20, and width becomes 200 * 1.5 = 300.
		FormField field = new FormField(new JSONObject(FIELD), 1.5f, 20, 5, null);
		assertEquals(170f, field.getOriginX(), 0);
		assertEquals(20f, field.getOriginY(), 0);
		assertEquals(300f, field.getWidth(), 0);
		assertEquals(3, field.getTarget());
		assertEquals("INIT_MSISDN_RSP", field.getStoreTargets().get(0));

		// Each required key is removed from a fresh copy in turn, and construction must then throw
		// JSONException.
		for (String key : new String[] { "bFieldId", "bFieldName", "bFieldOrigin", "bFieldDimensions", "bFieldEntrySpec" }) {
			JSONObject values = new JSONObject(FIELD);
			values.remove(key);
			try {
				new FormField(values, 1, 0, 0, null);
				fail(key);
			} catch (JSONException expected) {
			}
		}
	}
}
