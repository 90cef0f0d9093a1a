package yo.app;

/**
 * What the app does on the screen beyond its controls: the tutorial.
 */
public class AppController {
	private TutorialController myTutorialController;

	public AppController(App app) {
		myTutorialController = new TutorialController(app);
	}

	public TutorialController getTutorialController() {
		return myTutorialController;
	}
}
