package yo.lib.model.weather.model;

public class StringValue {
	private String myValue;

	public String getValue() {
		return myValue;
	}

	public void setValue(String value) {
		// interned, so the callers' == comparisons with literals hold
		myValue = value == null ? null : value.intern();
	}
}
