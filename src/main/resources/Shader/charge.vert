#version 120
// Charge particles: ChargeEffect sends NDC positions with glVertex2d, plus the per-vertex
// attributes mTexcoord and mColor.
attribute vec2 mTexcoord;
attribute vec4 mColor;
varying vec2 texcoord;
varying vec4 color;

void main() {
    texcoord = mTexcoord;
    color = mColor;
    // Undo the (+0.5, +0.5 * HEIGHT / WIDTH) offset the caller adds; 0.375 = 0.5 * 384 / 512.
    gl_Position = vec4(gl_Vertex.xy - vec2(0.5, 0.375), 0.0, 1.0);
}
