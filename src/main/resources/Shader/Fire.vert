#version 120
// Fire / BlueFire particle: the unit quad (gl_Vertex 0..1) is scaled to width x height,
// rotated by angle and centred on (cx, cy) in window pixels (y down).
uniform float cx;
uniform float cy;
uniform float WindowWidth;
uniform float WindowHeight;
uniform float angle;
uniform float width;
uniform float height;
varying vec2 texcoord;

void main() {
    texcoord = gl_Vertex.xy;
    vec2 q = (gl_Vertex.xy - 0.5) * vec2(width, height);
    float c = cos(angle);
    float s = sin(angle);
    vec2 p = vec2(cx, cy) + vec2(q.x * c - q.y * s, q.x * s + q.y * c);
    gl_Position = vec4(p.x / WindowWidth * 2.0 - 1.0, 1.0 - p.y / WindowHeight * 2.0, 0.0, 1.0);
}
