package net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email

import net.wellavik.planner.ui.views.basicinputform.BasicInputViewModel

/** The email form of an RSVP guest: a basic input form that only updates the guest's email. */
typealias EmailEntryHandler = BasicInputViewModel
