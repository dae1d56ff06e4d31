// Stand-in for florent37 ViewAnimator (not served here): listener types for a chain of animations.
package com.github.florent37.viewanimator;

public class AnimationListener {
    public interface Stop {
        void onStop();
    }
}
