/*
 * Stand-in for the game's battle view and its scene: the engine is not in this source. The scene
 * only keeps the state that the pay code changes.
 */
package com.sxiaoao.egame.farmTD3;

public class GameView {
    public Scene scene;

    public static class Scene {
        public boolean paused;
        public boolean resetPending;
        public int lastEvent;
        public String lastEventData;

        public void resume() {
            paused = false;
        }

        public void reset() {
            resetPending = false;
        }

        public void sendEvent(int event, String data) {
            lastEvent = event;
            lastEventData = data;
        }
    }
}
