package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.e.b.d;

public class ActorCell {
    public d actor;
    public int col;
    public int row;

    public ActorCell(int col, int row, d actor) {
        this.actor = actor;
        this.col = col;
        this.row = row;
    }
}
