package yo.host.model;

/**
 * The free edition stays free until the billing path reports the unlimited feature purchased.
 */
public class LicenseManager {
	private boolean myIsUnlimitedPurchased = false;

	public boolean isUnlimitedPurchased() {
		return myIsUnlimitedPurchased;
	}

	public void setUnlimitedPurchased(boolean value) {
		myIsUnlimitedPurchased = value;
	}

	public boolean isFree() {
		return HostModel.isFree() && !myIsUnlimitedPurchased;
	}
}
