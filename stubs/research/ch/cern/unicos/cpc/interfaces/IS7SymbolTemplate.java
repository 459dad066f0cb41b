package research.ch.cern.unicos.cpc.interfaces;

/** Stand-in for the host's interface of what Siemens templates call on a logic plugin. */
public interface IS7SymbolTemplate
{
  void writeSymbols(String theText);

  void writeSiemensLogic(String theText);

  String s7db_id(String name) throws Exception;

  String s7db_id(String name, boolean isDBSimpleRequested) throws Exception;

  String s7db_id(String name, String deviceTypes) throws Exception;

  String s7db_id(String name, String deviceTypes, boolean isDBSimpleRequested) throws Exception;

  String s7db_ref(String name, String deviceTypes) throws Exception;

  String getParam(String parameterName);

  String getApplicationInfo(String parameterName);

  String getTargetDeviceInformationParam(String parameterName, String typeName);

  int getGroup(String name) throws Exception;

  float getTsamp(int group);
}
