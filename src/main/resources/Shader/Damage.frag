#version 120
// Hit flash: shock wave texture in the caller's colour, fading out with alpha.
uniform sampler2D mTexture;
uniform float alpha;
uniform vec4 vColor;
varying vec2 texcoord;

void main() {
    vec4 col = texture2D(mTexture, texcoord) * vColor;
    gl_FragColor = vec4(col.rgb, col.a * alpha);
}
