#version 120
// Laser beam: the unit quad (gl_Vertex 0..1) runs length pixels from (cx, cy) at angle,
// width pixels wide (window pixels, y down).
uniform float cx;
uniform float cy;
uniform float WindowWidth;
uniform float WindowHeight;
uniform float angle;
uniform float length;
uniform float width;
varying vec2 beam;

void main() {
    beam = vec2(gl_Vertex.x * length, gl_Vertex.y);
    vec2 fwd = vec2(cos(angle), sin(angle));
    vec2 side = vec2(-fwd.y, fwd.x);
    vec2 p = vec2(cx, cy) + fwd * beam.x + side * (gl_Vertex.y - 0.5) * width;
    gl_Position = vec4(p.x / WindowWidth * 2.0 - 1.0, 1.0 - p.y / WindowHeight * 2.0, 0.0, 1.0);
}
