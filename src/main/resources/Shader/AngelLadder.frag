#version 120
// Light ray texture, fading towards its tip, pulsing with time; rays in front are brighter.
uniform sampler2D mTexture;
uniform float time;
uniform float angle;
varying vec2 texcoord;

void main() {
    vec4 col = texture2D(mTexture, texcoord);
    float pulse = 0.75 + 0.25 * sin(time);
    float front = 0.6 + 0.4 * sin(angle);
    gl_FragColor = vec4(col.rgb, col.a * (1.0 - texcoord.x) * pulse * front);
}
