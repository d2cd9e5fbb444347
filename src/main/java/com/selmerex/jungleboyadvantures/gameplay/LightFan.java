/*
 * Draws a texture region as a pie-shaped sweep that starts at the top centre and grows around its
 * rectangle, clockwise or counterclockwise, as progress rises toward 1. setProgress aims a ray
 * from the centre of a unit square at the sweep angle. updateRays then walks the square's boundary
 * points two edges at a time, and castRay emits one quad per pair until the ray crosses an edge.
 * The shape is built in unit coordinates and scaled to x, y, width and height, so draw only hands
 * the float array to SpriteBatch.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class LightFan {

    // corners and edge midpoints of a unit square, going round from the top centre back to it
    public static final Vector2[] UNIT_SQUARE_CORNERS = {
            new Vector2(0.5f, 1.0f),
            new Vector2(1.0f, 1.0f),
            new Vector2(1.0f, 0.5f),
            new Vector2(1.0f, 0.0f),
            new Vector2(0.5f, 0.0f),
            new Vector2(0.0f, 0.0f),
            new Vector2(0.0f, 0.5f),
            new Vector2(0.0f, 1.0f),
            new Vector2(0.5f, 1.0f)
    };

    /**
     * Counts floats written to vertices, not vertices. It is five per vertex and is passed as the
     * float count to batch.draw.
     */
    private int vertexCount = 0;
    private float x;
    private float y;

    private float width;
    private float height;

    private boolean clockwise;
    private float startAngle;
    private float progress;
    private float rayAngle;
    private Vector2 center;
    private Vector2 rayEnd;

    private TextureRegion region;

    // region coordinates in UV
    private float minU;
    private float minV;
    private float uRange;
    private float vRange;
    private float maxU;
    private float maxV;

    private float[] vertices;

    public LightFan(TextureRegion region, float x, float y, float width, float height, boolean clockwise) {
        this.region = region;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        minU = region.getU();
        minV = region.getV();
        maxU = region.getU2();
        maxV = region.getV2();
        uRange = (maxU - minU);
        vRange = (maxV - minV);

        progress = 0.0f;
        // castRay writes 4 vertices of 5 floats per call, and at most four calls run, so 80 floats
        // is enough.
        vertices = new float[40 * 2];

        this.clockwise = clockwise;
        this.startAngle = 90.f;
    }

    /**
     * Progress is capped at 359.9 degrees, so the sweep stops just short of a full turn. The ray
     * end lies at radius 1 from (0.5,0.5), outside the unit square, so the ray always reaches the
     * boundary. For example, clockwise at progress 0.3 the angle is 90-108=-18, so the end is
     * about (1.45,0.19). The first pair misses and adds a quad through (0.5,1), (1,1) and (1,0.5).
     * The second pair hits the right edge near (1,0.34), which closes the shape.
     */
    private void updateRays() {
        boolean hit = false;
        vertexCount = 0;
        rayAngle = (clockwise) ? 
                (startAngle - Math.min(progress * 360f, 359.9f)) : 
                (Math.min(progress * 360f, 359.9f) + startAngle);
        rayEnd = new Vector2(
                MathUtils.cosDeg(rayAngle) + 0.5f,
                MathUtils.sinDeg(rayAngle) + 0.5f
        );

        if (clockwise) {
            int p = 0;
            int a,b,c = 0;
            // Clockwise uses point triples (0,1,2), (2,3,4) and so on. Counterclockwise starts
            // from index 8 and walks backward. Either loop stops at the first pair the ray
            // crosses.
            while (!hit && p < UNIT_SQUARE_CORNERS.length) {
                a = p;
                b = p + 1;
                c = p + 2;
                hit = castRay(UNIT_SQUARE_CORNERS[a], UNIT_SQUARE_CORNERS[b], UNIT_SQUARE_CORNERS[c], rayEnd);
                p = c;
            }
        } else {
            int p = 8;
            int a,b,c = 0;
            while (!hit && p > 0) {
                a = p;
                b = p - 1;
                c = p - 2;
                hit = castRay(UNIT_SQUARE_CORNERS[a], UNIT_SQUARE_CORNERS[b], UNIT_SQUARE_CORNERS[c], rayEnd);
                p = c;
            }
        }
    }

    private void addVertex(float x, float y, float color, float u, float v) {
        vertices[vertexCount++] = x;
        vertices[vertexCount++] = y;
        vertices[vertexCount++] = color;
        vertices[vertexCount++] = u;
        vertices[vertexCount++] = v;
    }

    private void addRayVertex(Vector2 p, float color) {
        // UV = region's minimum + ray point's normalized position * region's range
        addVertex(x + p.x * width, y + p.y * height, color, minU + uRange * p.x, minV + vRange * p.y);
    }

    /**
     * Each call emits one SpriteBatch quad: the centre, p1, then either the crossing point twice
     * (a triangle), p2 and the crossing point, or p2 and p3 when the ray misses both edges. It
     * returns true only on a hit.
     */
    private boolean castRay(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 end) {
        Vector2 intersection = new Vector2();

        center = new Vector2(0.5f, 0.5f);

        // Every vertex carries packed gray, which SpriteBatch multiplies with the texture colour.
        float mid = Color.GRAY.toFloatBits();
        addRayVertex(center, mid);
        addRayVertex(p1, mid);

        if (Intersector.intersectSegments(center, end, p1, p2, intersection)) {
            addRayVertex(intersection, mid);
        } else {
            if (Intersector.intersectSegments(center, end, p2, p3, intersection)) {
                addRayVertex(p2, mid);
            } else {
                addRayVertex(p2, mid);
                addRayVertex(p3, mid);
                return false;
            }
        }
        addRayVertex(intersection, mid);

        return true;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updateRays();
    }

    /**
     * Must be called between batch.begin() and end(). Nothing is drawn until setProgress has built
     * vertices.
     */
    public void draw(SpriteBatch batch) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.draw(this.region.getTexture(), vertices, 0, vertexCount);
    }
}
