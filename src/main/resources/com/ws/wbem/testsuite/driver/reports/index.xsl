<?xml version="1.0" encoding="UTF-8"?>
<!-- WAVE results: the page of common.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:include href="common.xsl"/>
	<xsl:template match="/">
		<xsl:call-template name="page">
			<xsl:with-param name="title">WAVE results</xsl:with-param>
			<xsl:with-param name="root" select="true()"/>
		</xsl:call-template>
	</xsl:template>
</xsl:stylesheet>
