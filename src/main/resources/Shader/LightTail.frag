#version 120
// Light trail: white core, pale blue edges, fading towards the tail end.
varying vec2 texcoord;

void main() {
    float across = 1.0 - abs(texcoord.y - 0.5) * 2.0;
    float fade = 1.0 - texcoord.x;
    vec3 col = mix(vec3(0.5, 0.8, 1.0), vec3(1.0), across * across);
    gl_FragColor = vec4(col, across * fade);
}
