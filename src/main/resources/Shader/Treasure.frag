#version 120
// Treasure sparkle: golden glow around (cx, cy) with random twinkles that change with
// randOffset; full inside validRadius, fading out over extraRadius (units: window height).
uniform float cx;
uniform float cy;
uniform float WindowHeight;
uniform float randOffset;
uniform float validRadius;
uniform float extraRadius;
uniform float alpha;
varying vec2 pix;

float rand(vec2 v) {
    return fract(sin(dot(v, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    float d = distance(pix, vec2(cx, cy)) / WindowHeight;
    float fall = 1.0 - smoothstep(validRadius, validRadius + extraRadius, d);
    float glow = 0.5 * exp(-d * d / (validRadius * validRadius) * 4.0);
    float sparkle = step(0.97, rand(floor(pix / 3.0) + floor(randOffset) * vec2(7.0, 13.0)));
    vec3 col = mix(vec3(1.0, 0.85, 0.3), vec3(1.0), sparkle);
    gl_FragColor = vec4(col, clamp((glow + sparkle) * fall, 0.0, 1.0) * alpha);
}
