package com.prinovan.moietcie.folioview.controller;

// A shell: the application graph lists it, and nothing in the program calls it.
public class ArticleViewController {}
