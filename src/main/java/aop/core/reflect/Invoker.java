package aop.core.reflect;

import weave.model.api.calls.Calls.Invocable;

public interface Invoker {

  Invocable getInvocable();

  Object getArgument();

  Object getBinding();

  Object[] getArgs();

}
