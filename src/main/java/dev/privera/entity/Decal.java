package dev.privera.entity;

/** Entidade com raio de decalque. */
public interface Decal { float decalRadius(); }
