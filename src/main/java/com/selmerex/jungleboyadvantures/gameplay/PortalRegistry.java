package com.selmerex.jungleboyadvantures.gameplay;

public class PortalRegistry {

    private com.badlogic.gdx.utils.a_2<PortalPoint> points;
    
    public PortalRegistry() {
        points = new com.badlogic.gdx.utils.a_2<PortalRegistry.PortalPoint>();
    }
    
    public PortalPoint find(int id) {
        for(PortalPoint p : points) {
            if(p.matches(id))
                return p;
        }
        
        throw new RuntimeException("Missing Portal point, create Point with properties portal "+id);
    }

    public void addPoint(int id, com.badlogic.gdx.math.n point) {
        points.a(new PortalPoint(id, point, 0f));
    }
    
    public void addPointFacing(int id, com.badlogic.gdx.math.n point, boolean facingRight) {
        points.a(new PortalPoint(id, point, (facingRight ? 70 : -70)));
    }
    
    public class PortalPoint {
        public com.badlogic.gdx.math.n position;
        private int id;
        public float anchorY;
        
        PortalPoint(int id, com.badlogic.gdx.math.n position, float anchorHeight) {
            this.id = id;
            this.position = position;
            this.anchorY = position.e + anchorHeight;
        }

        public boolean matches(int id) {
            return this.id == id;
        }
    }
}
