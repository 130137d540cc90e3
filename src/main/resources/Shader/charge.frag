#version 120
// Glow texture tinted by the particle colour (its alpha fades the particle in and out).
uniform sampler2D mTexture;
varying vec2 texcoord;
varying vec4 color;

void main() {
    gl_FragColor = texture2D(mTexture, texcoord) * color;
}
