package net.wellavik.libraries.android.classes

/** The action button of a Snackbar: its label and what a tap runs. */
class SnackbarAction(val label: String, val callback: () -> Unit)
