/*
 * Thread that slides a piece from its position at construction to playX, playY in 80 steps about
 * 11 ms apart, copying each position into drawX, drawY. The owner's finished flag stays true
 * meanwhile, so drawFrame recopies the board; then the piece is reset.
 */
package com.elnelin.flychess.game;

/**
   Animates a moving piece.
*/
public final class MoveAnimator extends Thread {
    Plane piece;
    double startX;
    double startY;
    
    public MoveAnimator(Plane piece) {
        this.piece = piece;
        
        startX = piece.plx;
        startY = piece.ply;
    }
    
    @Override
    public final void run() {
        piece.owner.finished = true;

        int step = 80;
        for (int i = 0; i < step; i++) {
            // Each step adds a fixed 1/80 of the truncated distance; going from x 100 to 180 adds
            // 1.0 per step.
            piece.plx = piece.plx + ((int) piece.playX - (int) startX) / (double) step;
            piece.ply = piece.ply + ((int) piece.playY - (int) startY) / (double) step;

            piece.drawX = piece.plx;
            piece.drawY = piece.ply;

            try {
                sleep(11);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        piece.reset(); //end of animation,reached home
        piece.owner.finished = false;
    }
}
