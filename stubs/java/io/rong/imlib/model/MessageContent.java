package io.rong.imlib.model;

// Stand-in for RongCloud IMLib 2.x (not served on Maven Central): only the members this app calls.
// The body of a message; the app sends only TextMessage.
public abstract class MessageContent {
}
