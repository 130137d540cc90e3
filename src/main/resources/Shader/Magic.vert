#version 120
// Magic orb: the full-screen quad (-1..1) is shrunk to a square of 3 * size pixels each way
// around (cx, cy) (y down); local is in units of size.
uniform float cx;
uniform float cy;
uniform float WindowWidth;
uniform float WindowHeight;
uniform float size;
varying vec2 local;

void main() {
    local = gl_Vertex.xy * 3.0;
    vec2 p = vec2(cx, cy) + local * size;
    gl_Position = vec4(p.x / WindowWidth * 2.0 - 1.0, 1.0 - p.y / WindowHeight * 2.0, 0.0, 1.0);
}
