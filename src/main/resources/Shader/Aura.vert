#version 120
// Quad -1..1 scaled to w x h pixels and centred on (cx, cy) (y down). Shared by Aura and Aura2.
uniform float cx;
uniform float cy;
uniform float WindowWidth;
uniform float WindowHeight;
uniform float w;
uniform float h;
varying vec2 texcoord;

void main() {
    texcoord = gl_Vertex.xy * 0.5 + 0.5;
    vec2 p = vec2(cx, cy) + gl_Vertex.xy * vec2(w, h) * 0.5;
    gl_Position = vec4(p.x / WindowWidth * 2.0 - 1.0, 1.0 - p.y / WindowHeight * 2.0, 0.0, 1.0);
}
