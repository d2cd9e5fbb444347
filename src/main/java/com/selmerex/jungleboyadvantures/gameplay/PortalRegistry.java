/*
 * Keeps a list of portal points keyed by an integer id, each with a position and an anchor height,
 * and looks them up by id.
 */
package com.selmerex.jungleboyadvantures.gameplay;

public class PortalRegistry {

    private com.badlogic.gdx.utils.Array<PortalPoint> points;
    
    public PortalRegistry() {
        points = new com.badlogic.gdx.utils.Array<PortalRegistry.PortalPoint>();
    }
    
    /**
     * Linear scan that returns the first point added with that id, so a duplicate id is shadowed
     * by the earlier one; an unknown id throws a RuntimeException rather than returning null.
     */
    public PortalPoint find(int id) {
        for(PortalPoint p : points) {
            if(p.matches(id))
                return p;
        }
        
        throw new RuntimeException("Missing Portal point, create Point with properties portal "+id);
    }

    public void addPoint(int id, com.badlogic.gdx.math.Vector2 point) {
        points.add(new PortalPoint(id, point, 0f));
    }
    
    /**
     * The anchor is 70 units above the position when up and 70 below otherwise; a point at y 300
     * gets anchorY 370 or 230.
     */
    public void addPointFacing(int id, com.badlogic.gdx.math.Vector2 point, boolean up) {
        points.add(new PortalPoint(id, point, (up ? 70 : -70)));
    }
    
    public class PortalPoint {
        public com.badlogic.gdx.math.Vector2 position;
        private int id;
        public float anchorY;
        
        /**
         * anchorY is computed once from the vector's y; the vector is kept by reference, so later
         * changes to position do not move anchorY.
         */
        PortalPoint(int id, com.badlogic.gdx.math.Vector2 position, float anchorHeight) {
            this.id = id;
            this.position = position;
            this.anchorY = position.y + anchorHeight;
        }

        public boolean matches(int id) {
            return this.id == id;
        }
    }
}
