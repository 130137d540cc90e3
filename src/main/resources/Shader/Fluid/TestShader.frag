#version 120
// Test pattern: a soft white light ball in the middle of the screen.
varying vec2 texcoord;

void main() {
    float a = clamp(1.0 - distance(texcoord, vec2(0.5)) * 2.0, 0.0, 1.0);
    gl_FragColor = vec4(1.0, 1.0, 1.0, a * a);
}
