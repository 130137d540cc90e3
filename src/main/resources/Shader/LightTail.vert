#version 120
// Bullet tail: the unit quad (gl_Vertex 0..1) becomes a strip from the head (cx, cy) back
// along -dir for length pixels, width pixels wide (window pixels, y down).
uniform float cx;
uniform float cy;
uniform float dir;
uniform float length;
uniform float width;
uniform float WindowWidth;
uniform float WindowHeight;
varying vec2 texcoord;

void main() {
    texcoord = gl_Vertex.xy;
    vec2 fwd = vec2(cos(dir), sin(dir));
    vec2 side = vec2(-fwd.y, fwd.x);
    vec2 p = vec2(cx, cy) - fwd * gl_Vertex.x * length + side * (gl_Vertex.y - 0.5) * width;
    gl_Position = vec4(p.x / WindowWidth * 2.0 - 1.0, 1.0 - p.y / WindowHeight * 2.0, 0.0, 1.0);
}
