#version 120
// Muzzle flash at (cx, cy): bright core plus a ring of radius extraRadius (units: window
// height), strongest in the firing direction (dirX, dirY).
uniform float cx;
uniform float cy;
uniform float WindowHeight;
uniform float extraRadius;
uniform float dirX;
uniform float dirY;
uniform float alpha;
varying vec2 pix;

void main() {
    vec2 v = (pix - vec2(cx, cy)) / WindowHeight;
    float d = length(v);
    float front = max(dot(v, vec2(dirX, dirY)) / max(d, 0.0001), 0.0);
    float k = (d - extraRadius) / 0.015;
    float ring = exp(-k * k) * (0.3 + 0.7 * front);
    float core = exp(-d / 0.02);
    gl_FragColor = vec4(mix(vec3(1.0, 0.8, 0.3), vec3(1.0), core), clamp(ring + core, 0.0, 1.0) * alpha);
}
