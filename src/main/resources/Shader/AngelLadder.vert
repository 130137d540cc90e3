#version 120
// One ray of light: the unit quad (gl_Vertex 0..1) runs from radius to radius + length pixels
// out of (cx, cy), width pixels wide. The rays turn around a vertical axis (angle) and tilt
// from straight up (phi = -pi/2) down to a flat ring (phi = 0). Window pixels, y down.
uniform float cx;
uniform float cy;
uniform float angle;
uniform float phi;
uniform float radius;
uniform float length;
uniform float width;
uniform float WindowWidth;
uniform float WindowHeight;
varying vec2 texcoord;

void main() {
    texcoord = gl_Vertex.xy;
    vec2 dir = vec2(cos(angle) * cos(phi), 0.5 * sin(angle) * cos(phi) + sin(phi));
    vec2 side = vec2(-dir.y, dir.x) / max(sqrt(dot(dir, dir)), 0.001);
    vec2 p = vec2(cx, cy) + dir * (radius + gl_Vertex.x * length) + side * (gl_Vertex.y - 0.5) * width;
    gl_Position = vec4(p.x / WindowWidth * 2.0 - 1.0, 1.0 - p.y / WindowHeight * 2.0, 0.0, 1.0);
}
