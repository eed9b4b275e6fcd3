// Stand-in for Minecraft's PoseStack: a stack of 2D translate/scale transforms (depth is ignored).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    // each pose: {scaleX, scaleY, translateX, translateY}
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new float[] {1f, 1f, 0f, 0f}); }

    public void pushPose() { poses.push(poses.peek().clone()); }

    public void popPose() { poses.pop(); }

    public void translate(float x, float y, float z) {
        float[] p = poses.peek();
        p[2] += p[0] * x;
        p[3] += p[1] * y;
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.peek();
        p[0] *= x;
        p[1] *= y;
    }

    /** Screen position of a point given in the current pose's local coordinates. */
    public float[] toScreen(float x, float y) {
        float[] p = poses.peek();
        return new float[] {p[2] + p[0] * x, p[3] + p[1] * y};
    }
}
