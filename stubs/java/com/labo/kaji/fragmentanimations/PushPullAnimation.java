// Stand-in for fragmentanimations' PushPullAnimation: slides a fragment's view in (enter) or out
// over duration ms; direction 1 up, 2 down, 3 left, 4 right.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the view one full length of itself along the chosen axis, either entering or leaving.
 */
public class PushPullAnimation {

    public static Animation create(int direction, boolean enter, long duration) {
        int dx = direction == 3 ? -1 : direction == 4 ? 1 : 0;
        int dy = direction == 1 ? -1 : direction == 2 ? 1 : 0;
        int self = Animation.RELATIVE_TO_SELF;
        // An entering view comes from the side opposite its direction; a leaving one goes on.
        Animation animation = enter
                ? new TranslateAnimation(self, -dx, self, 0, self, -dy, self, 0)
                : new TranslateAnimation(self, 0, self, dx, self, 0, self, dy);
        animation.setDuration(duration);
        return animation;
    }
}
