package feu.postbyte;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Extension of WindowAdapter that quits the application frame when its window is closed
 */
class PostFrameWindowListener extends WindowAdapter {

    private final PostFrame frame;

    /**
     * Closing is handed to frame.quit(); this listener itself never hides or disposes the window.
     */
    public void windowClosing(WindowEvent e) {
        frame.quit();      
    }

    public PostFrameWindowListener(PostFrame main_class) {
        super();
        // Assigned before init runs, so an overriding init already sees the frame.
        this.frame=main_class;
        init(main_class);
    }

    public void init(PostFrame main_class) {
    }

}
