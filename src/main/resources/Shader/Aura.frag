#version 120
// Aura around the entity: tinted texture with a slow glowing pulse.
uniform sampler2D mTexture;
uniform float time;
uniform float alpha;
uniform vec4 vColor;
varying vec2 texcoord;

void main() {
    vec4 col = texture2D(mTexture, texcoord) * vColor;
    float pulse = 0.8 + 0.2 * sin(time * 6.2831853 * 4.0);
    gl_FragColor = vec4(min(col.rgb * (0.8 + 0.4 * pulse), 1.0), col.a * alpha * pulse);
}
