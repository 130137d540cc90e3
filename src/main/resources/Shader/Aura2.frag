#version 120
// Aura under the feet: tinted texture turning slowly inside an ellipse.
uniform sampler2D mTexture;
uniform float time;
uniform float alpha;
uniform vec4 vColor;
varying vec2 texcoord;

void main() {
    vec2 q = texcoord - 0.5;
    float a = time * 6.2831853;
    float c = cos(a);
    float s = sin(a);
    vec2 r = vec2(q.x * c - q.y * s, q.x * s + q.y * c) + 0.5;
    vec4 col = texture2D(mTexture, r) * vColor;
    float inside = step(dot(q, q), 0.25);
    gl_FragColor = vec4(col.rgb, col.a * alpha * inside);
}
