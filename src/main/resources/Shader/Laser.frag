#version 120
// Laser beam: white-hot core, blue glow with ripples running along the beam over time.
// beam.x is the distance from the source in pixels, beam.y goes 0..1 across.
uniform float time;
varying vec2 beam;

void main() {
    float v = abs(beam.y - 0.5) * 2.0;
    float wave = 0.8 + 0.2 * sin(beam.x * 0.1 - time * 8.0);
    float core = exp(-v * v * 20.0);
    float glow = (1.0 - v) * wave;
    vec3 col = mix(vec3(0.2, 0.6, 1.0), vec3(1.0), core);
    gl_FragColor = vec4(col, clamp(glow + core, 0.0, 1.0));
}
