package net.wellavik.core_navigation.navigation_structure.interfaces

/** A modal screen: a new one replaces the modal screens already in the stack. */
interface ModalScreen
