package yo.lib.ui.location.organizer;

/**
 * The organizer in test mode: each place shows its id beside its name.
 */
public class TestLocationOrganizerActivity extends LocationOrganizerActivity {
	@Override
	protected boolean isTestMode() {
		return true;
	}
}
