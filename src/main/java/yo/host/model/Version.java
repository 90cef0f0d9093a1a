package yo.host.model;

/**
 * Build flavour: a HockeyApp test build or a release, and the store the build is made for.
 */
public class Version {
	public static final boolean HOCKEY = false;
	public static final boolean RELEASE = true;
	public static final HostModel.Store STORE = HostModel.Store.GOOGLE;
}
