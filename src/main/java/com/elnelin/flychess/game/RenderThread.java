/*
 * Draw loop: while running, it locks the surface canvas, has the view draw through a CanvasDrawer
 * while holding the surface holder's lock, and posts the canvas in finally so a failed draw still
 * releases it.
 */
package com.elnelin.flychess.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.elnelin.graphics.CanvasDrawer;

public final class RenderThread extends Thread {
    GameView view;
    SurfaceHolder surfaceHolder;

    volatile boolean running;

    public final void setRunning(boolean b) {
        running = b;
    }

    public RenderThread(GameView view, SurfaceHolder surfaceHolder, String name) {
        this.view = view;
        this.surfaceHolder = surfaceHolder;
        setName(name);
    }

    @Override
    public final void run() {
        Canvas cv = null;
        CanvasDrawer canvasToDrawOn = null;

        while (running) {
            try {
                cv = surfaceHolder.lockCanvas();
                canvasToDrawOn = new CanvasDrawer(cv);
                synchronized (surfaceHolder) {
                    // lockCanvas can return null when the surface is not ready; drawing is then
                    // skipped and the loop tries again.
                    if (cv != null) {
                        view.draw(canvasToDrawOn);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cv != null) {
                    surfaceHolder.unlockCanvasAndPost(cv);
                }
            }

            try {
                sleep(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
