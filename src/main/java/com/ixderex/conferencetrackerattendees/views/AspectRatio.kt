package com.ixderex.conferencetrackerattendees.views

//The relationship of the width and height
data class AspectRatio(val x: Float, val y: Float)
