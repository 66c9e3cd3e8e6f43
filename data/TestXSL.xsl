<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows the action of a form. The input may be an element with no parent, so the template matches the form itself. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="form">
		<action><xsl:value-of select="@action"/></action>
	</xsl:template>
</xsl:stylesheet>
