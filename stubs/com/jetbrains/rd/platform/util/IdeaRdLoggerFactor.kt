// Stand-in for the IDE platform's rd logger factory (com.jetbrains.rd.platform.util): protocol logs go to the IDE log.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory
