package yo.lib.ui.inspector;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The tab that folds an inspector away and opens it again; its label shows which a tap does.
 */
public class InspectorFolder extends RsButton {
	private RsControl myInspector;

	private EventListener onFolderAction = new EventListener() {
		public void onEvent(Event e) {
			myInspector.setVisible(!myInspector.isVisible());
			invalidate();
		}
	};

	public InspectorFolder(RsControl inspector) {
		myInspector = inspector;
		onAction.add(onFolderAction);
	}

	protected void doLayout() {
		requestLabel().setText(myInspector.isVisible() ? "\u25b4" : "\u25be");
		super.doLayout();
	}
}
